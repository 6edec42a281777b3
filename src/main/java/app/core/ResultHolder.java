/*
 * Completable recognition result: a flag plus entries with language, text, timing, raw and
 * alternative strings.
 */
package app.core;

final class ResultHolder
        implements Completable
{
    boolean hasResults = false;
    ResultHolder.Result[] results = null;

    ResultHolder() {}

    @Override
    public final boolean isDone()
    {
        return this.hasResults;
    }

    static final class Result
    {
        String language;
        String text;
        int startTime;
        int endTime;
        String raw;
        String alternative;
    }
}
