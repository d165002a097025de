/*
 * Declares no fields or methods and cannot be subclassed.
 */
package injection;

public final class Placeholder {

}
