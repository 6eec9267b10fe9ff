/**
 * Declares the desktop client module, which requires java.desktop for its Swing and AWT classes.
 */
module client_desktop {
    requires java.desktop;
}
