/*
 * Unchecked SecurityException that always carries the same fixed message.
 */
package network;

/**
 * 代理错误错误
 */
public class ProxyException extends SecurityException {
    public ProxyException() {
        super("Network proxy exception !~!");
    }
}
