/*
 * Script function "log" that evaluates its arguments into a level, a message and up to three extra
 * strings and passes them to the sink's writer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogFunction extends BaseFunction {

	public final LogSink logger;

	public final boolean includeLocation;

	public final boolean includeStack;

	public LogFunction(LogSink logger, boolean includeLocation, boolean includeStack) {
		super("log");
		this.logger = logger;
		this.includeLocation = includeLocation;
		this.includeStack = includeStack;

	}

	@Override
	public final ScriptValue execute(AdRequestOptions scope, List args) {
		ArgChecks.checkMinCount("log", 1, args);
		ScriptValue level;
		// A single argument is the message, written at level 3 with no extras.
		if (args.size() == 1) {
			level = ScriptValue.UNDEFINED;
			String message = ((Evaluator) scope.evaluator).evaluate(scope, (ScriptValue) args.get(0)).asString();
			List value = Collections.EMPTY_LIST;

			((LogWriter) this.logger.writer).write(3, message, value, this.includeLocation, this.includeStack);
			return level;
		} else {
			ScriptValue level3 = (ScriptValue) args.get(0);
			Evaluator evaluator = (Evaluator) scope.evaluator;

			int level1;

			// Script level 2 becomes 4, 3 becomes 1, 5 stays 5, 6 becomes 2, and any other number
			// becomes 3.
			switch (ArgChecks.toInt(evaluator.evaluate(scope, level3).asNumber())) {
				case 2 -> level1 = 4;
				case 3 -> level1 = 1;
				case 5 -> level1 = 5;
				case 6 -> level1 = 2;
				default -> level1 = 3;
			}


			String message3 = evaluator.evaluate(scope, (ScriptValue) args.get(1)).asString();
			if (args.size() == 2) {
				List level6 = Collections.EMPTY_LIST;
				((LogWriter) this.logger.writer).write(level1, message3, level6, this.includeLocation, this.includeStack);
				level = ScriptValue.UNDEFINED;
			} else {
				ArrayList val = new ArrayList();

				// Only indexes 2 to 4 are read, so log(6, "x", a, b, c, d) writes level 2 with
				// extras a, b and c and never evaluates d.
				for (int index = 2; index < Math.min(args.size(), 5); ++index) {

					String message = evaluator.evaluate(scope, (ScriptValue) args.get(index)).asString();
					val.add(message);
				}

				((LogWriter) this.logger.writer).write(level1, message3, val, this.includeLocation, this.includeStack);
				level = ScriptValue.UNDEFINED;
			}

			// Every path returns UNDEFINED.
			return level;
		}
	}

}
