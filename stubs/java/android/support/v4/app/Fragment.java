/*
 * Stands in for the old support library's Fragment (android.support.v4.app.Fragment), which the
 * app no longer uses (it is on androidx). ARouter's route processor (arouter-compiler 1.5.2) looks
 * this type up by name while it builds the route tables and fails when it is absent.
 */
package android.support.v4.app;

public class Fragment {
}
