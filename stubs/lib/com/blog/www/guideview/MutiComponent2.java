// Replacement for the guide-overlay library (app-specific part): component of guide step 2.
package com.blog.www.guideview;

public class MutiComponent2 extends StepComponent {
    public MutiComponent2() {
        super(2);
    }
}
