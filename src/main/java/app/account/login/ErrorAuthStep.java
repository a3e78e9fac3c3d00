/*
 * Companion.create puts the response's message into the arguments and onCreateView reads it back,
 * so the text survives the fragment being recreated.
 */
package app.account.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.passport.ui.R;

/**
 * A step that shows what the server answered instead of a sign-in; its button closes the flow.
 */
public class ErrorAuthStep extends AuthStep {
    /**
     * A static holder of the factory, reached as ErrorAuthStep.Companion.create(data).
     */
    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_error, container, false);
        TextView message = view.findViewById(R.id.passport_error_message);
        // requireArguments throws when the step was built without Companion.create; a missing key
        // shows empty text.
        message.setText(requireArguments().getString("message"));
        view.findViewById(R.id.passport_close).setOnClickListener(v -> finishFlow());
        return view;
    }

    public static final class Companion {
        public AuthStep create(ResponseData data) {
            ErrorAuthStep step = new ErrorAuthStep();
            Bundle args = new Bundle();
            args.putString("message", data.getMessage());
            step.setArguments(args);
            return step;
        }
    }
}
