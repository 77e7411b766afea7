// Stand-in for the beauty-effect renderer SDK (not served; a GPU renderer): what an effect step offers its caller.
package effect.render.processor;

public interface IEffectProcessor {
}
