package app.io.buffer;

/**
 * How long a Sink or Source may wait. Nothing here waits, so it carries no deadline.
 */
public class Timeout {
}
