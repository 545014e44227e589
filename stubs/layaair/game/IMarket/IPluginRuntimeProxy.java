// Stand-in for the LayaAir engine's runtime proxy interface (the engine can't be had here): the app
// hands the engine an implementation; nothing here calls a member of it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
