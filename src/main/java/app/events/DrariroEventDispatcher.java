/*
 * Empty class that declares no fields or methods.
 */
package app.events;

public class DrariroEventDispatcher {
}
