// Stand-in for the image picker's options: init() makes them; each setter keeps its value (the
// request code and the image folder are the ones used here) and returns the options.
package com.fxn.pix;

public class Options {
    public int requestCode, count, videoDurationLimitInSeconds, screenOrientation;
    public boolean frontfacing, excludeVideos;
    public String path;

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int value) {
        requestCode = value;
        return this;
    }

    public Options setCount(int value) {
        count = value;
        return this;
    }

    public Options setFrontfacing(boolean value) {
        frontfacing = value;
        return this;
    }

    public Options setExcludeVideos(boolean value) {
        excludeVideos = value;
        return this;
    }

    public Options setVideoDurationLimitinSeconds(int value) {
        videoDurationLimitInSeconds = value;
        return this;
    }

    public Options setScreenOrientation(int value) {
        screenOrientation = value;
        return this;
    }

    public Options setPath(String value) {
        path = value;
        return this;
    }
}
