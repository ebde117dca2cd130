package app.permissions;

/**
 * Marks a host that checks the request codes it is given.
 */
public interface RequestCodeValidator {
}
