/*
 * Package-private interface that ties BasePushView to this package without adding methods.
 */
package com.evvidor.rtmp.ui.live.push;

interface PushView extends BasePushView {
}
