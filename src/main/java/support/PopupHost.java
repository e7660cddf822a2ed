package support;

/** A popup whose menus a hover listener (kind 2) opens and closes. */
public interface PopupHost {
}
