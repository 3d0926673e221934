# Stand-in for the two backends that the services call: the reports service (setting top-ares)
# and the reports backend (setting n-reports-backend-service-url). Keeps report names in memory
# and computes usage statistics and production data from the rows in usage.json beside it.
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

BASE = "/blz/nsp_topares/v1"
ROWS = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "usage.json")))
reports = {}


def search(item):
    args = {a["name"]: a["value"] for a in item["args"]}
    first, last = args["@window"]
    groups = {}
    for r in ROWS:
        if (r["ds"] == args["@ds"] and r["hsk"] in args["@hsk_list"]
                and r["domrole"] in args["@domrole_list"]
                and re.fullmatch(args["@subjects"], r["subject"])
                and ("@session_key" not in args or r["session"] in args["@session_key"])
                and first <= r["date"] <= last):
            section, module = r["subject"].split("/")
            row = groups.setdefault(r["subject"], {args["@display_name1"]: section, args["@display_name2"]: module})
            for a in args["@attribute_list"]:
                row[a] = row.get(a, 0) + r[a]
    return {"data": list(groups.values())}


def production(body):
    totals = {}
    for r in ROWS:
        if r["hsk"] == body["hsk"] and body["fromDate"] <= r["date"] <= body["toDate"]:
            module = r["subject"].split("/")[1]
            totals[module] = totals.get(module, 0) + r["complete"]
    return {"hsk": body["hsk"], "data": [{"module_id": m, "complete": c} for m, c in totals.items()]}


def add_report(body):
    missing = [f for f in ("bgdId", "reportName") if not body.get(f)]
    if missing:
        return {"success": False, "message": "missing " + ", ".join(missing)}
    reports.setdefault(body["bgdId"], []).append(body["reportName"])
    return {"success": True, "message": "added %s to %s" % (body["reportName"], body["bgdId"])}


class Handler(BaseHTTPRequestHandler):
    def reply(self, answer):
        data = json.dumps(answer).encode()
        self.send_response(200 if answer is not None else 404)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        prefix = BASE + "/getReports/"
        if self.path.startswith(prefix):
            bgd_id = self.path[len(prefix):]
            return self.reply({"bgdId": bgd_id, "reports": reports.get(bgd_id, [])})
        self.reply(None)

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        if self.path == BASE + "/factory/addDynamicReportConfig":
            return self.reply(add_report(body))
        if self.path == BASE + "/factory/reports":
            return self.reply({"factories": [{"bgdId": b, "reports": reports.get(b, [])} for b in body["bgdIds"]]})
        if self.path == "/v3/search":
            return self.reply({item["id"]: search(item) for item in body["requests"]})
        if self.path == "/ext/api/v1/production_data":
            return self.reply(production(body))
        self.reply(None)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 9100), Handler).serve_forever()
