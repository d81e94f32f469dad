/*
 * Connects a fragment's layout views to the fragment's fields and sends clicks on six of those
 * views to fragment methods. The constructor looks up each view by id under the given root, checks
 * its type, and stores it in the target. For each clickable view it also keeps its own reference
 * so that unbind can detach the listener later. unbind reverses all of this once; a second call
 * throws.
 */
package com.evvidor.chatmodule.kit.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.widget.OptionItemView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats null as the sign that bindings are already gone.
   */
  private UserInfoFragment target;

  /**
   * These six fields hold only the views that received listeners, so unbind can detach them after
   * clearing the fragment's fields.
   */
  private View portraitClickView;
  private View callClickView;
  private View chatClickView;
  private View voipChatClickView;
  private View inviteClickView;
  private View qrCodeClickView;

  /**
   * Every lookup is required: a missing id or wrong view type fails here with a message built from
   * the quoted description, before any later field is assigned.
   */
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field, after castView checks it is an ImageView, and the click
    // listener below.
    view = Utils.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView' and method 'portrait'");
    target.portraitImageView = Utils.castView(view, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
    portraitClickView = view;
    // Butterknife's debouncing listener drops a click arriving while a previous one is still
    // pending re-enable, so a fast double tap calls portrait only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.portrait();
      }
    });
    // Views without click handlers need no stored reference, so lookup and cast are combined in
    // one call.
    target.genderImageView = Utils.findRequiredViewAsType(source, R.id.genderImageView, "field 'genderImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.callImageView, "field 'callImageView' and method 'callPhone'");
    target.callImageView = Utils.castView(view, R.id.callImageView, "field 'callImageView'", ImageView.class);
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callPhone();
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
    // The layout id nickyName differs from the field name; the description string uses the field
    // name so failures point at the field.
    target.nickyNameTextView = Utils.findRequiredViewAsType(source, R.id.nickyName, "field 'nickyNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chatButton, "field 'chatButton' and method 'chat'");
    target.chatButton = Utils.castView(view, R.id.chatButton, "field 'chatButton'", Button.class);
    chatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.voipChatButton, "field 'voipChatButton' and method 'voipChat'");
    target.voipChatButton = Utils.castView(view, R.id.voipChatButton, "field 'voipChatButton'", Button.class);
    voipChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voipChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteButton, "field 'inviteButton' and method 'invite'");
    target.inviteButton = Utils.castView(view, R.id.inviteButton, "field 'inviteButton'", Button.class);
    inviteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invite();
      }
    });
    // The clickable view is an OptionItemView, so the cast type here must match that widget class
    // in the layout.
    view = Utils.findRequiredView(source, R.id.qrCodeOptionItemView, "field 'qrCodeOptionItemView' and method 'showMyQRCode'");
    target.qrCodeOptionItemView = Utils.castView(view, R.id.qrCodeOptionItemView, "field 'qrCodeOptionItemView'", OptionItemView.class);
    qrCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMyQRCode();
      }
    });
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    target.companyTextView = Utils.findRequiredViewAsType(source, R.id.companyTextView, "field 'companyTextView'", TextView.class);
    target.groupTextView = Utils.findRequiredViewAsType(source, R.id.groupTextView, "field 'groupTextView'", TextView.class);
    target.branchDetail = Utils.findRequiredViewAsType(source, R.id.branchDetail, "field 'branchDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local so this.target can be cleared first; afterwards the null check
    // makes any repeated unbind throw.
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping views after its view hierarchy is
    // discarded.
    target.portraitImageView = null;
    target.genderImageView = null;
    target.callImageView = null;
    target.nameTextView = null;
    target.mobileTextView = null;
    target.nickyNameTextView = null;
    target.chatButton = null;
    target.voipChatButton = null;
    target.inviteButton = null;
    target.qrCodeOptionItemView = null;
    target.descTextView = null;
    target.companyTextView = null;
    target.groupTextView = null;
    target.branchDetail = null;

    // Each anonymous listener captures target, so detaching it keeps the views from holding the
    // fragment alive after unbinding.
    portraitClickView.setOnClickListener(null);
    portraitClickView = null;
    callClickView.setOnClickListener(null);
    callClickView = null;
    chatClickView.setOnClickListener(null);
    chatClickView = null;
    voipChatClickView.setOnClickListener(null);
    voipChatClickView = null;
    inviteClickView.setOnClickListener(null);
    inviteClickView = null;
    qrCodeClickView.setOnClickListener(null);
    qrCodeClickView = null;
  }
}
