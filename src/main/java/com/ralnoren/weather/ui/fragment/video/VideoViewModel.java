/*
 * Empty ViewModel that VideoFragment obtains for its own lifecycle scope.
 */
package com.ralnoren.weather.ui.fragment.video;

import androidx.lifecycle.ViewModel;

public class VideoViewModel extends ViewModel {
}
