package kore.botssdk.view.viewUtils;

import java.util.Arrays;
import java.util.List;

/**
 * File kinds the chat tells apart by extension.
 */
public class FileUtils {
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi", "m4v");

    /**
     * Lower-case extensions, without the dot, of the video files the app sends.
     */
    public static List<String> VideoTypes() {
        return VIDEO_TYPES;
    }
}
