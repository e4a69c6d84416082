/*
 * Pairs an integer code with a message and a success flag; the constructor sets only code and
 * message, so isSuccess reads false until setSuccess is called.
 */
package app.data.model;

public class ResultCode {

    private boolean success;
    private String message;
    private int code;

    public ResultCode(final int code, final String message) {
        this.setCode(code);
        this.setMessage(message);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int value) {
        this.code = value;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }
}
