/*
 * Declares an empty Fragment subclass with no views or behaviour.
 */
package com.evvidor.rtmp.ui.live.list;

import androidx.fragment.app.Fragment;

public class LiveListFragmentTemp extends Fragment {
}
