// Stand-in for the miuix Folme animation library (not served): animation settings (none are used).
package miuix.animation.base;

public class AnimConfig {
}
