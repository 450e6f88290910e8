// Stand-in for the file downloader's progress value (no progress is reported here).
package e.b;

public class j {
}
