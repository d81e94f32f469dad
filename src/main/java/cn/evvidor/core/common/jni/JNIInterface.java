/*
 * Loads the native library "epglayout" through ReLinker when the class is first initialised, and
 * exposes its native parsing methods through a lazily created shared instance.
 */
package cn.evvidor.core.common.jni;

import cn.evvidor.core.common.Globals;

import com.getkeepsafe.relinker.ReLinker;

/**
 * 接口
 */


public class JNIInterface {

    static{
        // Runs on first use of the class, so Globals must already hold an application context.
        ReLinker.loadLibrary(Globals.getAppContext(), "epglayout");
    }

    /**
     * Double-checked lazy creation of the shared instance.
     */
    public static final JNIInterface getIns() {
        if (ins == null) {
            synchronized (JNIInterface.class) {
                if (ins == null) {
                    ins = new JNIInterface();
                }
            }
        }
        return ins;
    }

    public static JNIInterface ins = null;

    /*以下为功能接口*/

    public native String parseApiData(String source,int dataid);
    public native String parseApiData2(int i,String source,int dataid);

}
