package app.result;

/**
 * Outcome of processing a downloaded file: success, a failure with a message, or an error with
 * a message and the exception that caused it.
 */
public class ProcessResult {
    private final boolean success;
    private final String message;
    private final Throwable throwable;

    /**
     * Private, so results come only from the three factories. A success never carries a message or
     * a throwable.
     */
    private ProcessResult(boolean success, String message, Throwable throwable) {
        this.success = success;
        this.message = message;
        this.throwable = throwable;
    }

    public static ProcessResult success() {
        return new ProcessResult(true, null, null);
    }

    public static ProcessResult failure(String message) {
        return new ProcessResult(false, message, null);
    }

    /**
     * Unlike failure, this keeps the cause. getThrowable returns null for the other two kinds.
     */
    public static ProcessResult error(String message, Throwable throwable) {
        return new ProcessResult(false, message, throwable);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
