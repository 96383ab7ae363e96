package q2

typealias q_2 = workexec.WorkRuntime
