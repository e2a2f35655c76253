/*
 * Runnable that applies one integer setting to the inner engine of the ThreadPoolHolderService
 * held as the command set's target. The switching byte picks the setter: 0 mode, 1 level, 2 index,
 * 3 value, and any other byte option. Each branch first calls initInnerEngine so the engine is set
 * up before its setter runs.
 */
package unnamed;

import java.io.IOException;

public final class ActionRunnable2 implements Runnable {
	public final byte switchingField;
	public final CameraCommandSet commandSet;
	public final int deviceMode;

	public ActionRunnable2(CameraCommandSet commandSet, int i, byte i2) {
		this.switchingField = i2;
		this.commandSet = commandSet;
		this.deviceMode = i;
	}

	@Override
	public final void run() {
		byte b = this.switchingField;
		int i = this.deviceMode;
		CameraCommandSet cameraCommandSet = this.commandSet;
		// Every branch passes deviceMode as the argument, whichever setter is picked; an
		// IOException is printed and swallowed, so run returns normally and the caller sees no
		// failure.
		switch (b) {
			case 0:
				ThreadPoolHolderService service = (ThreadPoolHolderService) cameraCommandSet.target;
				try {
					ThreadPoolHolderService.initInnerEngine(service);
					service.innerEngine.setMode(i);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return;
			case 1:
				ThreadPoolHolderService service2 = (ThreadPoolHolderService) cameraCommandSet.target;
				try {
					ThreadPoolHolderService.initInnerEngine(service2);
					service2.innerEngine.setLevel(i);
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				return;
			case 2:
				ThreadPoolHolderService service3 = (ThreadPoolHolderService) cameraCommandSet.target;
				try {
					ThreadPoolHolderService.initInnerEngine(service3);
					service3.innerEngine.setIndex(i);
				} catch (IOException e3) {
					e3.printStackTrace();
				}
				return;
			case 3:
				ThreadPoolHolderService service4 = (ThreadPoolHolderService) cameraCommandSet.target;
				try {
					ThreadPoolHolderService.initInnerEngine(service4);
					service4.innerEngine.setValue(i);
				} catch (IOException e4) {
					e4.printStackTrace();
				}
				return;
			// For example, a switching byte of 7 lands here and passes deviceMode to setOption.
			default:
				ThreadPoolHolderService service5 = (ThreadPoolHolderService) cameraCommandSet.target;
				try {
					ThreadPoolHolderService.initInnerEngine(service5);
					service5.innerEngine.setOption(i);
				} catch (IOException e5) {
					e5.printStackTrace();
				}
				return;
		}
	}
}
