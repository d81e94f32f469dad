/*
 * Copies each chat view id from the module's R.id into a constant of the same name, so code can
 * refer to those views through this one class. The class only holds these values and cannot be
 * instantiated.
 */
package com.evvidor.chatmodule;

/**
 * The chat views' ids as constants, for the code that looks views up by them.
 */
public final class ViewIds {
    /**
     * Each constant takes its value from R.id when the class is initialized, so it always equals
     * the id of the same-named view in the chat layouts.
     */
    public static final int audioButton = R.id.audioButton;
    public static final int bottomButtonRl = R.id.bottomButtonRl;
    public static final int checkbox = R.id.checkbox;
    public static final int clickView = R.id.clickView;
    public static final int companyClose = R.id.companyClose;
    public static final int companyLookSome = R.id.companyLookSome;
    public static final int companyPeopleTextView = R.id.companyPeopleTextView;
    public static final int companyTextView = R.id.companyTextView;
    public static final int companyadd = R.id.companyadd;
    public static final int containerFrameLayout = R.id.containerFrameLayout;
    public static final int editText = R.id.editText;
    public static final int inputLayout = R.id.inputLayout;
    public static final int itemImageViewH = R.id.itemImageViewH;
    public static final int itemTextView = R.id.itemTextView;
    public static final int itemTextViewH = R.id.itemTextViewH;
    public static final int leftButton = R.id.leftButton;
    public static final int line = R.id.line;
    public static final int nameTextView = R.id.nameTextView;
    public static final int portraitImageView = R.id.portraitImageView;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rightButton = R.id.rightButton;
    public static final int sendButton = R.id.sendButton;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_center_title = R.id.toolbar_center_title;
    public static final int toolbar_right_img = R.id.toolbar_right_img;
    public static final int toolbar_right_sure = R.id.toolbar_right_sure;

    /**
     * The private constructor keeps this a holder of constants: nothing outside the class can
     * create an instance.
     */
    private ViewIds() {
    }
}
