package player;

import com.shuyu.gsyvideoplayer.model.GSYModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlaybackSource extends GSYModel {

    public List<String> urls = new ArrayList<>();

    public PlaybackSource(List<String> url, Map<String,String> mapHeadData,
                          boolean cacheWithPlay, float mSpeed, boolean loop, File cacheDir) {
        // The base class gets an empty URL; the list passed in is kept as is and read through
        // getUrls.
        super("", mapHeadData, cacheWithPlay, mSpeed, loop, cacheDir,"");
        this.urls=url;
    }

    public  List<String> getUrls() {
        return urls;
    }
}
