package app.base;

/**
 * HomeKey 事件
 */
public class HomeKeyEvent {
}
