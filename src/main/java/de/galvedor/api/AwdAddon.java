/*
 * Base of an addon: its plug-in hands it the context through enable and calls onDisable.
 */
package de.galvedor.api;

// Grundklasse der Addons.
public abstract class AwdAddon {
    private AddonContext ctx;

    public final void enable(AddonContext ctx) { this.ctx = ctx; onEnable(); }
    protected final AddonContext ctx() { return ctx; }
    public abstract void onEnable();
    public abstract void onDisable();
}
