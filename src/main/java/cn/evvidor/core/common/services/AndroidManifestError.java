/*
 * Error carrying a message about a manifest configuration problem; since it extends Error, catch
 * (Exception) does not catch it.
 */
package cn.evvidor.core.common.services;

/**
 * 配置文件错误
 */
public class AndroidManifestError extends Error {

    private static final long serialVersionUID = 5973071905360276648L;

    public AndroidManifestError(String message) {
        super(message);
    }

}
