/*
 * Stand-in for the support library's Fragment, which this AndroidX app does not have. ARouter's
 * route processor (arouter-compiler 1.5.2) looks this type up to tell fragment routes apart and
 * fails on every @Route without it; nothing in the app uses it.
 */
package android.support.v4.app;

public class Fragment {
}
