// Stand-in for the miuix Folme animation library (not served): the styles of one set of views.
package miuix.animation;

public interface IFolme {

    ITouchStyle touch();
}
