/*
 * Declares an empty public class in the syverel package, with no members.
 */
package syverel;

public class MonitorObjectClass {
}
