/*
 * Callable that waits for the install state up to a timestamp and returns an ApiResult: an error
 * with code -12 and the callback's error message when the wait fails, otherwise a success carrying
 * the callback's install data, which is also fed into the handler's config.
 */
package app.alive;

import com.fm.openinstall.b.c_2;
import net.ApiResult;

import java.util.concurrent.Callable;

public class InitTask implements Callable {
    public final InstallHandler owner;
    public final long timestamp;

    public InitTask(InstallHandler handler, long timestamp) {
        owner = handler;
        this.timestamp = timestamp;
    }

    public ApiResult initialize() {
        if (!owner.checker.awaitState(timestamp)) {
            String errorMessage = owner.callback.getErrorMessage();
            ApiResult result = new ApiResult(c_2.ERROR, -12);
            result.setMessage("初始化时错误：" + errorMessage);
            return result;
        }
        String installData = owner.callback.getInstallData();
        ApiResult result = new ApiResult(c_2.SUCCESS, 0);
        result.setData(installData);

        owner.updateInstallData(result.getInstallData());
        return result;
    }

    @Override
    public Object call() {
        return initialize();
    }
}
