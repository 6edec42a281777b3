// Stand-in for the speech-recognition SDK (outside code): keeps the first text of a reply in a StringHolder.
package app.core;

import java.util.List;

final class StringHolderHandler extends unnamed.ResultHandler<StringSupplier>
{
	private final StringHolder holder;

	StringHolderHandler(StringHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void handle(List<String> texts)
	{
		holder.value = texts.isEmpty() ? null : texts.get(0);
		result = holder;
	}
}
