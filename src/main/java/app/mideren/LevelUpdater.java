/*
 * Posts one level value to the view model's levelData, narrowed from double to float;
 * MicCallbackRelay queues it on the view model's handler.
 */
package app.mideren;

public final class LevelUpdater implements Runnable {

    public final MicViewModel viewModel;
    public final double level;

    public LevelUpdater(MicViewModel viewModel, double level) {
        this.viewModel = viewModel;
        this.level = level;
    }

    @Override
    public void run() {
        this.viewModel.levelData.postValue((float) this.level);
    }
}
