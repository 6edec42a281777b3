package unnamed;

/**
 * A unit of work a TaskRunner schedules by time and can remove again.
 */
public interface Job {
}
