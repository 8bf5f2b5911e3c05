package bottomnav;

/** One tab of the bottom navigation: its position (the id the click handler reads), icon and title. */
public final class NavigationItem {
    public final int position;
    public final int icon;
    public final String title;

    public NavigationItem(int position, int icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }
}
