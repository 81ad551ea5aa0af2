// Stand-in for pl.droidsonroids.gif.AnimationListener of android-gif-drawable (see GifDrawable beside it).
package pl.droidsonroids.gif;

public interface AnimationListener {
    /**
     * A loop of the animation has been shown to its last frame; loopNumber counts the loops from 0.
     */
    void onAnimationCompleted(int loopNumber);
}
