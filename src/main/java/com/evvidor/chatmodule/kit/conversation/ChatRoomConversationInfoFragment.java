package com.evvidor.chatmodule.kit.conversation;

import androidx.fragment.app.Fragment;

/**
 * An empty androidx Fragment with no layout or behaviour of its own.
 */
public class ChatRoomConversationInfoFragment extends Fragment {
}
