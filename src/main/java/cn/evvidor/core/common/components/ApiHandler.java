/*
 * Describes one named endpoint: subclasses build its URL from extra strings and supply a response
 * converter, and may override three empty hooks that run after each request ends.
 */
package cn.evvidor.core.common.components;

public abstract class ApiHandler<T> {
    private String apiName;

    public ApiHandler(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    protected abstract String buildUrl(String... extra);

    protected abstract IDataConverter<T> buildConverter();

    protected void onApiHandleComplete() {
    }

    protected void onSuccessHandleComplete() {
    }

    protected void onErrorHandleComplete() {
    }
}
