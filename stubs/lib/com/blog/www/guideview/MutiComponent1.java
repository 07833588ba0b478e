// Replacement for the guide-overlay library (app-specific part): component of guide step 1.
package com.blog.www.guideview;

public class MutiComponent1 extends StepComponent {
    public MutiComponent1() {
        super(1);
    }
}
