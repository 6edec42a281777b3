// Stand-in for the speech-recognition SDK (outside code): turns the recognized texts into a ResultHolder.
package app.core;

import java.util.List;

final class ResultAdapter extends unnamed.ResultHandler<Completable>
{
	private final ResultHolder holder;

	ResultAdapter(ResultHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void handle(List<String> texts)
	{
		holder.results = new ResultHolder.Result[texts.size()];
		for (int i = 0; i < texts.size(); i++)
		{
			holder.results[i] = new ResultHolder.Result();
			holder.results[i].text = texts.get(i);
		}
		holder.hasResults = true;
		result = holder;
	}
}
