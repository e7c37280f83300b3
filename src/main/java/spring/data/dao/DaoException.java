package spring.data.dao;

/**
 * Unchecked exception thrown by Dao; the code tells which operation failed.
 */
public class DaoException extends RuntimeException {

    private final int code;

    public DaoException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // MainTest matches the printed line on the prefix "DaoException [code=", so keep this
        // format.
        return String.format("DaoException [code=%d, cause=%s]", code, getCause());
    }
}
