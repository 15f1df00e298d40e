/*
 * Shows a list of evaluations through EvaluationAdapter. initData fills it with ten newly
 * constructed Evaluation objects, and the title bar shows the all-evaluations title and a back
 * button.
 */
package lib.ut.activity.me;

import lib.ut.R;
import lib.ut.activity.base.BaseListActivity;
import lib.ut.adapter.EvaluationAdapter;
import lib.ut.model.Evaluation;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;

public class EvaluationsActivity extends BaseListActivity<Evaluation> {

	@Override
	public ListAdapterBase getAdapter() {
		return createAdapter();
	}

    @Override
    public AbstractAdapter createAdapter() {
	    return new EvaluationAdapter();
    }

	@Override
	public void initData(){
		for(int i = 0; i< 10; i++)
			addItem(new Evaluation());
	}
	
	@Override
	public void initTitleBar(){
		findTextView(R.string.title_all_evaluation);
		initBackBar();
	}

}
