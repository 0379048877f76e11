package cast;

/**
 * Posted on the EventBus while a video is being cast; url is what the TV plays, empty once the
 * cast has ended. The main page shows its cast button while a url is set.
 */
public class ProjectionEvent {
    public String url;

    public ProjectionEvent(String url) {
        this.url = url;
    }
}
