// Replacement for the guide-overlay library (app-specific part): component of guide step 3.
package com.blog.www.guideview;

public class MutiComponent3 extends StepComponent {
    public MutiComponent3() {
        super(3);
    }
}
