// Stand-in for DSBridge-Android: wendu.dsbridge.CompletionHandler, how an asynchronous method hands back its result.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
