package app.callback;

/**
 * 标记接口：实现它的对象可以作为请求的结果监听交给回调。
 */
public interface Marker {
}
