package com.drasafen.health;

class LoadActivity$1 implements Runnable {
	final LoadActivity this$0;

	LoadActivity$1(LoadActivity loadActivity) {
		this.this$0 = loadActivity;
	}

	public void run() {
		this.this$0.getData();
	}
}
