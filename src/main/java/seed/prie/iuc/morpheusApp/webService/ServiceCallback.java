/*
 * Receives an asynchronous result: success with the value, or error with its cause.
 */
package seed.prie.iuc.morpheusApp.webService;

public interface ServiceCallback<T> {

    void success(T value);

    void error(Throwable throwable);

}
