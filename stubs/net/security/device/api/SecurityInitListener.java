// Stand-in for Aliyun device security's init listener.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
