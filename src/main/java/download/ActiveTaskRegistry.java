package download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ids of the tasks that have been started and have not yet finished or failed (the list screen
 * shows those rows as downloading).
 */
public class ActiveTaskRegistry {
    public static final Map<String, DownloadTask> activeTasks = new ConcurrentHashMap<>();
}
